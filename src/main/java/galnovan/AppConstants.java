package galnovan;

/**
 * Bundled fonts (paths inside the assets folder) and the argument keys the shadow panel is opened
 * with.
 */
public class AppConstants {
    public static final String[] FONTS = {
            "fonts/DejaVuSans.ttf",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansMono.ttf"
    };

    public static final String KEY_SHADOW_DX = "SHADOW_DX";
    public static final String KEY_SHADOW_DY = "SHADOW_DY";
    public static final String KEY_SHADOW_DENSITY = "SHADOW_DENSITY";
    public static final String KEY_SHADOW_COLOR = "SHADOW_COLOR";
}

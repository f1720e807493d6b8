package galnovan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The canvas sizes the canvas dialog offers, by id. A custom size is stored under
 * CUSTOM before it is selected.
 */
public class CanvasPresets {
    public static final String CUSTOM = "Custom Editor Canvas";
    public static final Map<String, CanvasSize> presets = new LinkedHashMap<>();

    static {
        presets.put("Logo", new CanvasSize(500, 500));
        presets.put("Instagram Post", new CanvasSize(1080, 1080));
        presets.put("Facebook Cover", new CanvasSize(820, 312));
        presets.put("YouTube Thumbnail", new CanvasSize(1280, 720));
    }

    public static void select(String id) {
        CanvasSize.current = presets.get(id);
    }
}

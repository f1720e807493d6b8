/*
 * Abstract base for the editor's panel fragments. Every subclass must accept an EditorListener.
 * The shadow and 3D-restore hooks throw UnsupportedOperationException unless a subclass overrides
 * them, so callers may invoke them only on panels that do.
 */
package pelnoria.logomakerpro.base;

import androidx.fragment.app.Fragment;

import pelnoria.logomakerpro.editor.EditorListener;

public abstract class TransformationFragment extends Fragment {
    public abstract void setEditorListener(EditorListener fragmentParent);

    public void setShadowParameters(float shadowDx, float shadowDy, float shadowBlur, int shadowColor){
        throw new UnsupportedOperationException("Text Parameters Not Supported for images");
    }

    public void restore3dParameters(int xRotation, int yRotation, int zRotation, float size , int alpha){
        throw new UnsupportedOperationException("restore3dParameters Not Implemented in TransformationFragmnet");
    }
}

/*
 * Gives a view alpha, X/Y/Z rotation, scale and translation by installing this object as its
 * zero-length, fill-after Animation. Each draw then calls applyTransformation, which writes alpha
 * and a matrix built by transformMatrix. getOrCreate keeps one helper per view in a weak map.
 * Geometric setters call captureBounds before changing a field and invalidateBounds after it, so
 * the parent redraws both the old and the new areas.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, rotation, scale and translation to a view through a
 * zero-length, fill-after Animation attached to it.
 */
public final class ViewAnimationHelper extends Animation {

    /**
     * Parsed from the string SDK field once, at class initialisation; non-numeric text would throw
     * there.
     */
    public static final boolean PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Weak keys; values reach their view only through viewRef, so they do not keep their keys
     * alive.
     */
    private static final WeakHashMap<View, ViewAnimationHelper> HELPERS
            = new WeakHashMap<View, ViewAnimationHelper>();
    /**
     * Weak, so the helper never pins the view; methods return early, or return 0, once the view is
     * collected.
     */
    private final WeakReference<View> viewRef;
    private final Camera camera = new Camera();
    private boolean hasPivot;
    private float pivotX;
    private float pivotY;
    /**
     * Identity defaults (alpha and scale 1, the others 0) make a new helper draw its view
     * unchanged.
     */
    private float translationX;
    private float translationY;
    private float alpha = 1f;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float scaleX = 1f;
    private float scaleY = 1f;

    private final RectF bounds = new RectF();
    private final RectF tempBounds = new RectF();
    private final Matrix tempMatrix = new Matrix();

    /**
     * Zero duration plus fill-after keeps the transformation applied indefinitely; setAnimation
     * replaces the view's previous animation.
     */
    private ViewAnimationHelper(View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Applies rotation about the pivot, then scale about the pivot, then translation.
     */
    private void transformMatrix(Matrix matrix, View view) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final boolean hasPivot = this.hasPivot;
        final float pX = hasPivot ? pivotX : width / 2f;
        final float pY = hasPivot ? pivotY : height / 2f;
        final float rotX = rotationX;
        final float rotY = rotationY;
        final float rotZ = rotationZ;

        if (rotX != 0.0f || rotY != 0.0f || rotZ != 0.0f) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotX);
            camera.rotateY(rotY);
            camera.rotateZ(-rotZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin and back makes the rotation turn about (pX, pY), e.g.
            // (50, 25) for a 100x50 view with no pivot.
            matrix.preTranslate(-pX, -pY);
            matrix.postTranslate(pX, pY);
        }

        final float sX = scaleX;
        final float sY = scaleY;
        if ((sX != 1.0f) || (sY != 1.0f)) {
            matrix.postScale(sX, sY);
            // Keeps the pivot fixed: width 100, pX 50 and sX 2 give -0.5 * 100 = -50, so x 50
            // scales to 100 and is moved back to 50. Width 0 without a pivot gives 0/0, which is
            // NaN.
            final float sPX = -(pX / width) * ((width * sX) - width);
            final float sPY = -(pY / height) * ((height * sY) - height);
            matrix.postTranslate(sPX, sPY);
        }

        matrix.postTranslate(translationX, translationY);
    }

    /**
     * The cached helper is reused only while it is still the view's animation; after the animation
     * is cleared or replaced, a fresh identity helper is attached and the prior values are lost.
     */
    public static ViewAnimationHelper getOrCreate(View view) {
        WeakHashMap<View, ViewAnimationHelper> helpers = HELPERS;
        ViewAnimationHelper helper = helpers.get(view);
        if ((helper == null) || (helper != view.getAnimation())) {
            helper = new ViewAnimationHelper(view);
            helpers.put(view, helper);
        }
        return helper;
    }

    private void computeBounds(RectF out, View view) {
        // Transforms the local rectangle, then offsets it into parent coordinates by the layout
        // left and top.
        out.set(0f, 0f, view.getWidth(), view.getHeight());
        final Matrix m = tempMatrix;
        m.reset();
        transformMatrix(m, view);
        m.mapRect(out);
        out.offset(view.getLeft(), view.getTop());
        if (out.right < out.left) {
            final float f = out.right;
            out.right = out.left;
            out.left = f;
        }
        if (out.bottom < out.top) {
            final float f = out.top;
            out.top = out.bottom;
            out.bottom = f;
        }
    }

    private void invalidateBounds() {
        final View view = viewRef.get();
        // Needs a parent, which is then cast to View; a parent that is not a View would throw
        // ClassCastException.
        if ((view == null) || (view.getParent() == null)) {
            return;
        }

        final RectF r = tempBounds;
        computeBounds(r, view);
        // The union covers both old and new pixels: translationX 0 to 20 on a 100-wide view at
        // left 10 invalidates 10..130; floor and ceil round outward.
        r.union(bounds);
        ((View) view.getParent()).invalidate(
                (int) Math.floor(r.left),
                (int) Math.floor(r.top),
                (int) Math.ceil(r.right),
                (int) Math.ceil(r.bottom)
        );
    }

    /**
     * Must run before the field changes, so that bounds holds the pre-change rectangle.
     */
    private void captureBounds() {
        final View view = viewRef.get();
        if (view == null) {
            return;
        }

        computeBounds(bounds, view);
    }

    /**
     * Turns an absolute top into translation from the layout top: top 40 and value 100 give
     * translationY 60.
     */
    public void setTop(float value) {
        final View view = viewRef.get();
        if (view != null) {
            setTranslationY(value - view.getTop());
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            final Matrix matrix = t.getMatrix();
            transformMatrix(matrix, view);
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    /**
     * Layout position plus translation only; rotation and scale are not included.
     */
    public float getX() {
        View view = viewRef.get();
        if (view == null) {
            return 0f;
        }
        return view.getLeft() + translationX;
    }

    public float getY() {
        View view = viewRef.get();
        if (view == null) {
            return 0f;
        }
        return view.getTop() + translationY;
    }

    /**
     * Alpha moves no bounds, so a plain invalidate is enough; an equal value skips it.
     */
    public void setAlpha(float value) {
        if (alpha != value) {
            alpha = value;
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * An unchanged value skips both the capture and the invalidate.
     */
    public void setRotationZ(float value) {
        if (rotationZ != value) {
            captureBounds();
            rotationZ = value;
            invalidateBounds();
        }
    }

    public void setRotationX(float value) {
        if (rotationX != value) {
            captureBounds();
            rotationX = value;
            invalidateBounds();
        }
    }

    public void setRotationY(float value) {
        if (rotationY != value) {
            captureBounds();
            rotationY = value;
            invalidateBounds();
        }
    }

    public void setScaleX(float value) {
        if (scaleX != value) {
            captureBounds();
            scaleX = value;
            invalidateBounds();
        }
    }

    public void setScaleY(float value) {
        if (scaleY != value) {
            captureBounds();
            scaleY = value;
            invalidateBounds();
        }
    }

    public void setTranslationX(float value) {
        if (translationX != value) {
            captureBounds();
            translationX = value;
            invalidateBounds();
        }
    }

    public void setTranslationY(float value) {
        if (translationY != value) {
            captureBounds();
            translationY = value;
            invalidateBounds();
        }
    }

    public void setX(float value) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationX(value - view.getLeft());
        }
    }
}

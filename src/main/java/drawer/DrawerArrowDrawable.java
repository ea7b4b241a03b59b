/*
 * Draws a horizontal middle bar and two outer bars whose lengths, offsets and angle follow a
 * progress value, plus a rotation of the whole shape. The constructor reads stroke color,
 * thickness, gap, size and bar lengths once from the theme's DrawerArrowToggle style. setProgress
 * stores a new value and invalidates, and draw rebuilds a single reused Path from the current
 * progress on each call. The direction field and the layout direction decide whether the shape is
 * drawn turned by 180 degrees.
 */
package drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.midatra.tv.R;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawerArrowDrawable extends Drawable {
    /**
     * 45 degrees in radians, about 0.785; the outer bars' end angle and the factor in barGap.
     */
    public static final float ANGLE = (float) Math.toRadians(45.0d);
    /**
     * How far the middle bar is trimmed at each end and where the outer bars' offset ends.
     */
    public float barGap;
    /**
     * Spacing between bars in whole pixels, rounded in the constructor.
     */
    public float gap;
    public boolean spin;
    /**
     * Pixel size read once from the style; it is returned as both intrinsic width and height, so
     * the intrinsic shape is square.
     */
    public final int size;
    public float startBarLength = 0.0f;
    public float endBarLength = 0.0f;
    public float sideLength = 0.0f;
    public final Paint paint = new Paint();
    /**
     * Not clamped; setProgress stores any float.
     */
    public float progress;
    public final Path path = new Path();
    /**
     * Defaults to 2, which draw's switch handles in its default branch: the shape is turned only
     * in right-to-left layouts.
     */
    public int direction = 2;

    public static float interpolate(float from, float to, float progress) {
        return MathHelper.multiplyDifferenceAdd(to, from, progress, from);
    }

    public DrawerArrowDrawable(Context context) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        // The index arguments below are positions in the DrawerArrowToggle styleable array and must
        // stay in step with that array's order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, androidx.appcompat.R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        // Each property is compared before it is set, so invalidateSelf runs only when the theme
        // value differs from the current Paint or field value.
        int color = typedArray.getColor(3, 0);
        if (color != this.paint.getColor()) {
            this.paint.setColor(color);
            invalidateSelf();
        }
        float barThickness = typedArray.getDimension(7, 0.0f);
        if (this.paint.getStrokeWidth() != barThickness) {
            this.paint.setStrokeWidth(barThickness);
            // Half the stroke times cos 45°: a 4 px stroke gives 2 × 0.707 ≈ 1.41.
            this.barGap = (float) (((double) (barThickness / 2.0f)) * Math.cos((double) ANGLE));
            invalidateSelf();
        }
        boolean spinEnabled = typedArray.getBoolean(6, true);
        if (this.spin != spinEnabled) {
            this.spin = spinEnabled;
            invalidateSelf();
        }
        // Rounded to whole pixels; for example, 5.6 becomes 6.
        float gapSize = (float) Math.round(typedArray.getDimension(5, 0.0f));
        if (gapSize != this.gap) {
            this.gap = gapSize;
            invalidateSelf();
        }
        this.size = typedArray.getDimensionPixelSize(4, 0);
        this.sideLength = (float) Math.round(typedArray.getDimension(0, 0.0f));
        this.startBarLength = (float) Math.round(typedArray.getDimension(2, 0.0f));
        // Unlike sideLength and startBarLength, this length is not rounded.
        this.endBarLength = typedArray.getDimension(1, 0.0f);
        // Releases the TypedArray; no attribute may be read from it afterwards.
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        float pathLength;
        float lerp;
        Rect bounds = getBounds();
        int i = this.direction;
        boolean flipToRtl;
        // 0: never flipped, 1: always flipped, 3: flipped in LTR layouts, otherwise flipped in RTL layouts
        switch (i) {
            case 0:
                flipToRtl = false;
                break;
            case 1:
                flipToRtl = true;
                break;
            case 3:
                flipToRtl = DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR;
                break;
            default:
                flipToRtl = DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
                break;
        }
        // The diagonal of a square with side sideLength, that is sideLength × √2: 8 gives about
        // 11.31. It is the end length for the outer bars.
        float sqrt = (float) Math.sqrt((double) ((this.sideLength * this.sideLength) * 2.0f));
        float lerp2 = interpolate(this.startBarLength, sqrt, this.progress);
        float lerp3 = interpolate(this.startBarLength, this.endBarLength, this.progress);
        float roundedLerp = (float) Math.round(interpolate(0.0f, this.barGap, this.progress));
        float rotation = interpolate(0.0f, ANGLE, this.progress);
        // The whole-shape rotation runs from -180 to 0 degrees normally, and from 0 to 180 when
        // flipped.
        if (flipToRtl) {
            pathLength = 0.0f;
        } else {
            pathLength = -180.0f;
        }
        if (flipToRtl) {
            lerp = 180.0f;
        } else {
            lerp = 0.0f;
        }
        float rotation2 = interpolate(pathLength, lerp, this.progress);
        // At rotation 0, cos is 1 and sin is 0, so the outer bars lie flat. At ANGLE both are
        // about 0.707, so a length of 11.31 rounds to legs of 8 by 8 px.
        float arrowWidth = (float) Math.round(((double) lerp2) * Math.cos((double) rotation));
        float arrowHeight = (float) Math.round(((double) lerp2) * Math.sin((double) rotation));
        // rewind empties the Path but keeps its storage, so each frame reuses one object.
        this.path.rewind();
        // Vertical offset of the outer bars, starting at gap plus stroke width (6 + 4 = 10 px) and
        // moving toward -barGap.
        float lerp4 = interpolate(this.gap + this.paint.getStrokeWidth(), -this.barGap, this.progress);
        // Starting at minus half the middle bar's length centers that bar on x = 0.
        float endTrim = (-lerp3) / 2.0f;
        this.path.moveTo(endTrim + roundedLerp, 0.0f);
        // The middle bar is shortened by roundedLerp at both ends.
        this.path.rLineTo((lerp3 - (roundedLerp * 2.0f)) + 0.0f, 0.0f);
        this.path.moveTo(endTrim, lerp4);
        this.path.rLineTo(arrowWidth, arrowHeight);
        // Mirror of the upper bar across the middle line.
        this.path.moveTo(endTrim, -lerp4);
        this.path.rLineTo(arrowWidth, -arrowHeight);
        this.path.close();
        // save and restore keep the translate and rotate from affecting the caller's later
        // drawing.
        canvas.save();
        float strokeWidth = this.paint.getStrokeWidth();
        float gap_sides = this.gap;
        // The int cast truncates before the integer division by 4. With a height of 48, a stroke
        // of 4 and a gap of 6: 48 − 12 − 12 = 24, and 24 / 4 = 6.
        float gap_mid = (float) (((int) ((((float) bounds.height()) - (3.0f * strokeWidth)) - (2.0f * gap_sides))) / 4);
        // With the same numbers, y = 6 + 6 + 12 = 24, which is half of 48, so the shape's origin
        // sits at the bounds' center.
        canvas.translate((float) bounds.centerX(), (strokeWidth * 1.5f) + gap_sides + (gap_mid * 2.0f));
        // With spin, the interpolated rotation is applied, with its sign negated when flipped;
        // without spin, a flipped shape is turned a fixed 180 degrees.
        if (this.spin) {
            canvas.rotate(rotation2 * (flipToRtl ? -1.0f : 1.0f));
        } else if (flipToRtl) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    /**
     * The Paint is changed and a redraw requested only when the alpha actually differs.
     */
    @Override
    public void setAlpha(int i) {
        if (i != this.paint.getAlpha()) {
            this.paint.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Always TRANSLUCENT, whatever alpha is set.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }

    /**
     * Any value is accepted; invalidateSelf runs only on a change, so repeating the same value
     * causes no redraw.
     */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }
}

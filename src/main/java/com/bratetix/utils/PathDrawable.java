package com.bratetix.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Fills its bounds with a linear gradient read from an XML resource in res/xml:
 * <pre>
 * &lt;gradient angle="90"&gt;
 *     &lt;stop color="#f57c00" /&gt;
 *     &lt;stop color="#ffb74d" offset="1" /&gt;
 * &lt;/gradient&gt;
 * </pre>
 * The angle runs clockwise on screen (0 = left to right, 90 = top to bottom). Stop offsets are
 * optional (0..1); without them the stops are spread evenly.
 */
public class PathDrawable extends Drawable {

    private static final String TAG = "PathDrawable";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle = 90f;
    private int[] colors = new int[0];
    private float[] offsets;
    private int alpha = 255;

    public PathDrawable(Context context, int xmlRes) {
        paint.setStyle(Paint.Style.FILL);
        parse(context, xmlRes);
    }

    private void parse(Context context, int xmlRes) {
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Float> offsetList = new ArrayList<>();
        boolean allOffsets = true;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(xmlRes);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("gradient".equals(name)) {
                        String value = parser.getAttributeValue(null, "angle");
                        if (value != null)
                            angle = Float.parseFloat(value.trim());
                    } else if ("stop".equals(name)) {
                        String color = parser.getAttributeValue(null, "color");
                        if (color != null) {
                            colorList.add(Color.parseColor(color.trim()));
                            String offset = parser.getAttributeValue(null, "offset");
                            if (offset != null) {
                                offsetList.add(Float.parseFloat(offset.trim()));
                            } else {
                                offsetList.add(0f);
                                allOffsets = false;
                            }
                        }
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read gradient resource " + xmlRes, e);
        } finally {
            if (parser != null)
                parser.close();
        }

        colors = new int[colorList.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorList.get(i);
        }
        if (allOffsets && colors.length > 1) {
            offsets = new float[colors.length];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = offsetList.get(i);
            }
        } else {
            offsets = null;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader(bounds);
    }

    private void updateShader(Rect bounds) {
        if (colors.length < 2 || bounds.isEmpty()) {
            paint.setShader(null);
            return;
        }
        double radians = Math.toRadians(angle);
        float dx = (float) Math.cos(radians);
        float dy = (float) Math.sin(radians);
        // Half the extent of the bounds along the gradient direction, so the gradient spans
        // corner to corner.
        float half = Math.abs(bounds.width() / 2f * dx) + Math.abs(bounds.height() / 2f * dy);
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        paint.setShader(new LinearGradient(cx - dx * half, cy - dy * half, cx + dx * half, cy + dy * half,
                colors, offsets, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (colors.length == 0 || bounds.isEmpty())
            return;
        if (colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
            paint.setAlpha(Color.alpha(colors[0]) * alpha / 255);
        } else {
            if (paint.getShader() == null)
                updateShader(bounds);
            paint.setColor(Color.BLACK);
            paint.setAlpha(alpha);
        }
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        if (colors.length == 0 || alpha == 0)
            return PixelFormat.TRANSPARENT;
        if (alpha < 255 || paint.getColorFilter() != null)
            return PixelFormat.TRANSLUCENT;
        for (int color : colors) {
            if (Color.alpha(color) != 255)
                return PixelFormat.TRANSLUCENT;
        }
        return PixelFormat.OPAQUE;
    }
}

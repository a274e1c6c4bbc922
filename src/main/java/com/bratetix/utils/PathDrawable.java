/*
 * Reads two colour strings from the first element of an XML resource in the constructor. Each
 * bounds change builds a new vertical LinearGradient shader, and draw fills the bounds rectangle
 * with it. Alpha and colour filter are applied to the same paint.
 */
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

import org.xmlpull.v1.XmlPullParser;

/**
 * Fills its bounds with the top-to-bottom gradient that an XML resource in res/xml describes:
 * {@code <gradient startColor="#f57c00" endColor="#ffb74d" />}.
 */
public class PathDrawable extends Drawable {

    private final Paint paint = new Paint();
    private int startColor;
    private int endColor;

    public PathDrawable(Context context, int xmlRes) {
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            // Steps past the document start and any text up to the first start tag; the tag's name
            // is not checked, so the first element supplies the attributes.
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            // A missing attribute or an unparseable colour lands in the catch, so the constructor
            // throws IllegalArgumentException with the resource id.
            startColor = Color.parseColor(parser.getAttributeValue(null, "startColor"));
            endColor = Color.parseColor(parser.getAttributeValue(null, "endColor"));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the gradient resource " + xmlRes, e);
        } finally {
            parser.close();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The gradient runs from top to bottom of the current bounds and is clamped outside them;
        // until bounds are set, the paint has no shader.
        paint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom, startColor, endColor,
                Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}

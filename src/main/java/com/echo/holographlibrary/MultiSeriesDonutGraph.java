/*
 * Draws one concentric ring per series, with each ring split into slices sized by their share of
 * that series' total, and reports taps on slices to a listener. Slices come in through addSlice or
 * setSeriesList. onDraw rebuilds every slice's outline and bounding region on each draw and stores
 * them on the slice, and onTouchEvent hit-tests against those stored shapes, so touches only find
 * slices after at least one draw. indexSelected is shared state: a press sets it, which makes
 * onDraw lay a translucent highlight over that slice, and a release clears it.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSeriesDonutGraph extends View {
	private List<List<MultiSeriesDonutSlice>> seriesList = new ArrayList<List<MultiSeriesDonutSlice>>();
	private OnSeriesSliceClickedListener listener;
	private Paint paint = new Paint();
	private Path path = new Path();
	/**
	 * Pair of (series index, slice index) for the pressed slice; (-1, -1) means nothing is
	 * pressed.
	 */
	private Pair<Integer, Integer> indexSelected = Pair.create(-1, -1);
	/**
	 * Total width in pixels of the whole ring band, shared out among all series.
	 */
	private int thickness = 200;

	public MultiSeriesDonutGraph(Context context) {
		super(context);
	}

	public MultiSeriesDonutGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlice(int seriesIndex, MultiSeriesDonutSlice slice) {
		// Pads the outer list with empty series until seriesIndex exists; adding to index 2 on an
		// empty graph creates three series, the first two empty.
		while(this.seriesList.size() < seriesIndex + 1){
			this.seriesList.add(new ArrayList<MultiSeriesDonutSlice>());
		}
		this.seriesList.get(seriesIndex).add(slice);
		postInvalidate();
	}

	/**
	 * Returns the list itself, so changes made through it appear only after update() or another
	 * redraw.
	 */
	public List<List<MultiSeriesDonutSlice>> getSeriesList() {
		return this.seriesList;
	}

	public MultiSeriesDonutSlice getSlice(int seriesIndex, int sliceIndex) {
		return this.seriesList.get(seriesIndex).get(sliceIndex);
	}
	
	public int getThickness(){
		return this.thickness;
	}

	@Override
	public void onDraw(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT);
		paint.reset();
		paint.setAntiAlias(true);
		path.reset();

		// getWidth()/2 is integer division before the float conversion, so a 301 px width gives a
		// centre x of 150.
		float width = getWidth()/2;
		float height = getHeight()/2;
		// The radius is the smaller half-dimension, less a 2 px margin so the outer edge is not
		// clipped.
		float radius = width < height ? width : height;
		radius -= 2;
		
		float radiusInterior = radius - this.thickness;
		float seperationWidth = 2;
		// Rings are separated by twice the angular gap value, so 4 px between neighbouring series.
		float totalSeperation = (seperationWidth*2); //there will be one seperator between each series, therefore count - 1

		// Example: radius 298 and thickness 200 give a 200 px band; with 3 series each ring is
		// (200 - 2*4) / 3 = 64 px wide.
		float seriesRadiusWidth = (((radius - radiusInterior) - ((this.seriesList.size()-1) * totalSeperation)) / this.seriesList.size());

		int seriesIndex = 0;
		for (List<MultiSeriesDonutSlice> slices : this.seriesList) {
			// Series 0 is the outermost ring, and each later ring steps inward by ring width plus
			// gap; with the numbers above, the outer radii are 298, 230 and 162.
			float currRadius = radius - ((seriesRadiusWidth+totalSeperation) * seriesIndex);
			float currRadiusInterior = currRadius - seriesRadiusWidth;
			
			// Total of this series' values, used to turn each slice's value into a share of 360
			// degrees.
			int sum = 0;
			for (MultiSeriesDonutSlice slice : slices) {
				sum += slice.getValue();
			}
			// 270 degrees is the top of the circle in Android's clockwise angles, so slices run
			// clockwise from 12 o'clock.
			float startAngle = 270;
			float sweep = 0;
			int sliceIndex = 0;
			for (MultiSeriesDonutSlice slice : slices) {
				Path pathSlice = new Path();
				paint.setColor(slice.getColor());

				// Example: values 1 and 3 give sweeps of 90 and 270 degrees.
				sweep = ((float)slice.getValue() / sum) * 360;
				// The outer arc starts 2 degrees into the slice, which leaves a gap before each
				// slice. The inner arc at 94 runs back the other way to the same start angle, so
				// close() joins them into a band-shaped segment.
				pathSlice.arcTo(new RectF(width-currRadius, height-currRadius, width+currRadius, height+currRadius),
						startAngle + seperationWidth,
						sweep - seperationWidth);
				pathSlice.arcTo(new RectF(width-currRadiusInterior, height-currRadiusInterior, width+currRadiusInterior, height+currRadiusInterior),
						startAngle + seperationWidth + (sweep - seperationWidth),
						-(sweep - seperationWidth));
				pathSlice.close();

				slice.setPath(pathSlice);
				// The ring's bounding square; onTouchEvent uses it as the clip when turning the
				// path into a hit-test region.
				slice.setRegion(new Region((int)(width-currRadius), (int)(height-currRadius), (int)(width+currRadius), (int)(height+currRadius)));
				canvas.drawPath(pathSlice, paint);

				// Highlight the selected slice
				if (indexSelected.first == seriesIndex && indexSelected.second == sliceIndex && listener != null) {
					// Reached only for the pressed slice, and only when a listener is set; the
					// shared path field is reused for the overlay.
					this.path.reset();
					paint.setColor(slice.getColor());
					// The overlay is a fixed blue at alpha 100 of 255, drawn over the slice that
					// was just painted.
					paint.setColor(Color.parseColor("#33B5E5"));
					paint.setAlpha(100);

					// With several series, the overlay band reaches 4 px past the slice on both
					// edges and also covers the leading 2-degree gap. With a single series, a full
					// circle is drawn instead, covering the hole as well.
					if (this.seriesList.size() > 1) {
						this.path.arcTo(new RectF(
								width-currRadius-seperationWidth*2,
								height-currRadius-seperationWidth*2,
								width+currRadius+seperationWidth*2,
								height+currRadius+seperationWidth*2),
								startAngle,
								sweep + seperationWidth);

						this.path.arcTo(new RectF(
								width-currRadiusInterior+seperationWidth*2,
								height-currRadiusInterior+seperationWidth*2,
								width+currRadiusInterior-seperationWidth*2,
								height+currRadiusInterior-seperationWidth*2),
								startAngle+sweep+seperationWidth,
								-(sweep + seperationWidth));
						this.path.close();
					} else {
						// If we only have one series simplify
						this.path.addCircle(width, height, currRadius+seperationWidth, Path.Direction.CW);
					}

					canvas.drawPath(this.path, paint);

					// Restore the alpha
					paint.setAlpha(255);
				}

				// The next slice starts where this one ended, including its gap.
				startAngle += sweep;
				sliceIndex++;
			}
			seriesIndex++;
		}
	}

	
       /**
        * ACTION_DOWN inside a slice records it; ACTION_UP inside any slice reports the recorded
        * slice, not the one under the finger, and clears it, as ACTION_UP outside every slice does
        * too. Returning true keeps the rest of the gesture coming here.
        */
       @Override
	    public boolean onTouchEvent(MotionEvent event){

	        Point point = new Point();
	        point.x = (int)event.getX();
	        point.y = (int)event.getY();

	        int seriesIndex = 0;
	        for (List<MultiSeriesDonutSlice> slices : this.seriesList) {
                int sliceIndex = 0;
                for(MultiSeriesDonutSlice slice : slices){
                    Region r = new Region();
                    // Clipping the slice path by its bounding square gives the slice's pixel area
                    // as it was last drawn.
                    r.setPath(slice.getPath(), slice.getRegion());
                    if(r.contains(point.x, point.y) && event.getAction() == MotionEvent.ACTION_DOWN){ //point.x, point.y are integers of coordinates where the user tapped
                        // report on screen touch
                        indexSelected = Pair.create(seriesIndex, sliceIndex);
                    }else if(event.getAction() == MotionEvent.ACTION_UP && r.contains(point.x, point.y) && listener != null){
                        // report on screen touch
                        if (indexSelected.first > -1) {
                            listener.onClick(indexSelected.first, indexSelected.second);
                        }
                        indexSelected = Pair.create(-1, -1);
                     }
                    sliceIndex++;
                }
                seriesIndex++;
            }

	        // A release anywhere ends the selection; redraws to show or clear the highlight.
	        if(event.getAction() == MotionEvent.ACTION_UP) {
	            indexSelected = Pair.create(-1, -1);
	        }
	        if(event.getAction() == MotionEvent.ACTION_DOWN ||
	           event.getAction() == MotionEvent.ACTION_UP) {
	            postInvalidate(); //causes onDraw to be called
	        }
	        return true;
	    }


	/**
	 * Empties each series from its end, then removes the series. This clears the list object in
	 * place, so a list handed to setSeriesList is emptied too.
	 */
	public void removeSlices() {
		for (int i=this.seriesList.size()-1; i >= 0; i--) {
			for (int j=this.seriesList.get(i).size()-1; j >= 0; j--) {
				this.seriesList.get(i).remove(j);
			}
			this.seriesList.remove(i);
		}

		postInvalidate();
	}

	public void setOnSliceClickedListener(OnSeriesSliceClickedListener listener) {
		this.listener = listener;
	}

	public void setSeriesList(List<List<MultiSeriesDonutSlice>> seriesList) {
		// Keeps the caller's list itself rather than a copy.
		this.seriesList = seriesList;
		postInvalidate();
	}

	/**
	 * Set the thickness of all the series
	 */
	public void setThickness(int thickness) {
		// Thickness is in pixels and is split across all series on the next draw.
		this.thickness = thickness;
		postInvalidate();
	}

	/**
	 * Redraws after the caller has changed slices directly, for example through getSeriesList.
	 */
	public void update() {
		postInvalidate();
	}

	/**
	 * Indices follow the order of seriesList and of the slices within each series.
	 */
	public interface OnSeriesSliceClickedListener {
		public void onClick(int seriesIndex, int sliceIndex);
	}
}

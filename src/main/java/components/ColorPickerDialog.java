/*
 * Shows an AlertDialog for picking a color from a hue strip, a saturation/value square and,
 * optionally, an alpha strip. The color lives in the hsv array plus a separate alpha int. Touch
 * listeners turn finger coordinates into these values, then move the matching cursor and repaint
 * the new-color swatch. Cursor positions depend on measured view sizes, so the first placement
 * waits for a one-shot global layout listener. OK passes getColor() to the listener; both the
 * Cancel button and a dialog cancel call onCancel2.
 */
package components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbenor.app.R;

public class ColorPickerDialog {

	// views
	final AlertDialog dialog;
	final ViewGroup container;
	final View hueView;
	final ImageView hueCursor;
	final DialogColorPsq satBriView;
	final ImageView target;
	final ImageView alphaCursor;
	final ImageView alphaCheckered;
	final View oldColorView;
	final View newColorView;
	final View overlay;

	final ColorPickerListener listener;
	
	// hue, saturation and value
	final float[] hsv = new float[3];
	
	/**
	 * Ranges over 0..255 and becomes the top byte of the color built in getColor.
	 */
	int alpha;
	
	private final boolean showAlpha;
	
	public ColorPickerDialog(Context context, int color, ColorPickerListener listener) {
		this(context, color, false, listener);
	}

	public ColorPickerDialog(Context context, int color, boolean showAlpha, ColorPickerListener listener) {
		this.showAlpha = showAlpha;

		this.listener = listener;
		// As a result, alpha read two lines below is 255 whenever the alpha strip is hidden.
		if(!showAlpha)color |= 0xFF000000; // Disables use of alpha channel by setting opaque by default
		
		Color.colorToHSV(color, hsv);
		alpha = Color.alpha(color);

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_colorp, null);
		
		hueView = view.findViewById(R.id.colorpicker_viewHue);
		satBriView = (DialogColorPsq) view.findViewById(R.id.colorpicker_viewSatBri);
		
		hueCursor = (ImageView) view.findViewById(R.id.colorpicker_cursor);
		oldColorView = view.findViewById(R.id.colorpicker_oldColor);
		newColorView = view.findViewById(R.id.colorpicker_newColor);
		target = (ImageView) view.findViewById(R.id.colorpicker_target);
		container = (ViewGroup) view.findViewById(R.id.colorpicker_viewContainer);

		overlay = view.findViewById(R.id.colorpicker_overlay);
		alphaCursor = (ImageView) view.findViewById(R.id.colorpicker_alphaCursor);
		alphaCheckered = (ImageView) view.findViewById(R.id.colorpicker_alphaCheckered);
		
		overlay.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
		alphaCursor.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
		alphaCheckered.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
		
		// The square gets its starting hue before the first draw, so its colors match the initial
		// color.
		satBriView.setHue(getH());
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);

		hueView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Only down, move and up are handled. Any other action returns false and is not
				// consumed.
				if (event.getAction() != MotionEvent.ACTION_MOVE
						&& event.getAction() != MotionEvent.ACTION_DOWN
						&& event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				
				// Calculate Y coordinate
				float y = event.getY();
				if (y < 0f) y = 0f;
				// Clamping y just below the height keeps hue above 0 at the bottom edge. With
				// height 360, y=90 gives hue 270.
				if (y > hueView.getMeasuredHeight()) y = hueView.getMeasuredHeight() - .001f;
				float hue = 360f - 360f / hueView.getMeasuredHeight() * y;
				// Touching the very top gives 360, which is mapped to 0 so hue stays within
				// [0,360).
				if (hue == 360f) hue = 0f;
				
				setH(hue);

				// Update view
				satBriView.setHue(getH());
				updateHueCursor();
				newColorView.setBackgroundColor(getColor());
				updateOverlay();
				return true;
			}
		});

		if (showAlpha) {
			alphaCheckered.setOnTouchListener(new View.OnTouchListener() {
				@Override public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_MOVE
							&& event.getAction() != MotionEvent.ACTION_DOWN
							&& event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}

					// Calculate Y coordinate
					float y = event.getY();
					if (y < 0f) y = 0f;
					if (y > alphaCheckered.getMeasuredHeight()) y = alphaCheckered.getMeasuredHeight() - .001f;
					// The top of the strip means 255 and the bottom means nearly 0. With height
					// 255, y=51 gives alpha 204.
					int alpha = Math.round(255f - 255f / alphaCheckered.getMeasuredHeight() * y);
					
					setAlpha(alpha);

					// Update view
					updateAlphaCursor();
					// Keeps the RGB bits and puts the just-chosen alpha into the top byte for the
					// preview swatch.
					int col = getColor() & 0x00ffffff;
					col = col | alpha << 24;
					newColorView.setBackgroundColor(col);
					return true;
				}
			});
		}
		
		satBriView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction() != MotionEvent.ACTION_MOVE
			            && event.getAction() != MotionEvent.ACTION_DOWN
			            && event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				 }

				// Calculate the coordinates
				float x = event.getX();
				float y = event.getY();
				if (x < 0f) x = 0f;
				// Clamping both axes keeps S and V within [0,1]. With a 200x200 square, a touch at
				// (50,50) gives S=0.25 and V=0.75, because V is 1 at the top.
				if (x > satBriView.getMeasuredWidth()) x = satBriView.getMeasuredWidth();
				if (y < 0f) y = 0f;
				if (y > satBriView.getMeasuredHeight()) y = satBriView.getMeasuredHeight();
				
				setS(1f / satBriView.getMeasuredWidth() * x);
				setV(1f - (1f / satBriView.getMeasuredHeight() * y));

				// Update view
				updateSatBriCursor();
				newColorView.setBackgroundColor(getColor());
				return true;
			}
		});

		// Both the negative button and the cancel listener report onCancel2, so back or
		// outside-touch dismissal looks the same as pressing Cancel.
		dialog = new AlertDialog.Builder(context)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				if (ColorPickerDialog.this.listener != null) {
					ColorPickerDialog.this.listener.onColorSelected(ColorPickerDialog.this, getColor());
				}
			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				if (ColorPickerDialog.this.listener != null) {
					ColorPickerDialog.this.listener.onCancel2(ColorPickerDialog.this);
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override public void onCancel(DialogInterface dialog) {
				if (ColorPickerDialog.this.listener != null) {
					ColorPickerDialog.this.listener.onCancel2(ColorPickerDialog.this);
				}
			}
		})
		.create();

		// Zero spacing lets the inflated layout fill the dialog body.
		dialog.setView(view, 0, 0, 0, 0);

		// Measured sizes are zero until the first layout pass, so cursors can only be placed
		// correctly from here.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				updateHueCursor();
				
				if (ColorPickerDialog.this.showAlpha) updateAlphaCursor();

				updateSatBriCursor();
				
				if (ColorPickerDialog.this.showAlpha) updateOverlay();

				// Remove global layout listener or this will get called multiple times
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	private void setS(float s) {
		this.hsv[1] = s;
	}
	
	private void setV(float v) {
		this.hsv[2] = v;
	}
	
	private float getAlpha() {
		return this.alpha;
	}
	
	/**
	 * HSVToColor returns an opaque color. Its low 24 bits are kept and the stored alpha is shifted
	 * in, so alpha 128 yields top byte 0x80.
	 */
	private int getColor() {
		int col = Color.HSVToColor(hsv);
		col = col & 0x00ffffff;
		col = col | (alpha << 24);
		return col;
	}
	
	private float getH() {
		return hsv[0];
	}
	
	private float getS() {
		return hsv[1];
	}
	
	private float getV() {
		return hsv[2];
	}
	
	/**
	 * Sets the overlay to a gradient from the current color to transparent
	 */
	private void updateOverlay() {
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		// The gradient runs from the opaque current color at the top to fully transparent (0) at
		// the bottom, drawn over the checkered alpha strip.
		int[] colors = { Color.HSVToColor(hsv), 0 };
		@SuppressWarnings("deprecation")
		GradientDrawable gradient = new GradientDrawable(orientation, colors);
		overlay.setBackgroundDrawable(gradient);
	}

	/**
	 * Sets the alpha channel
	 * @param alpha the alpha value
	 */
	private void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	private void setH(float h) {
		this.hsv[0] = h;
	}
	
	/**
	 * Moves the hue cursor to the current hue
	 */
	protected void updateHueCursor() {
		// Calculate offset
		float y = hueView.getMeasuredHeight() - (getH() * hueView.getMeasuredHeight() / 360f);
		// Hue 0 would land on the bottom edge; it is shown at the top instead, matching where the
		// touch handler produces 0. With height 360, hue 90 gives y=270.
		if (y == hueView.getMeasuredHeight()) y = 0f;
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();
		// The cursor is centered on the strip's left edge and vertically on y, with container
		// padding removed because margins are measured inside the padding.
		layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(hueCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(hueCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
		hueCursor.setLayoutParams(layoutParams);
	}
	
	/**
	 * Moves the target to the current saturation and brightness
	 */
	protected void updateSatBriCursor() {
		// Calculate offset
		float x = (getS() * satBriView.getMeasuredWidth());
		// V=1 sits at the top and V=0 at the bottom, mirroring the touch handler's mapping.
		float y = ((1f-getV()) * satBriView.getMeasuredHeight());
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
		layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - container.getPaddingTop());
		target.setLayoutParams(layoutParams);
	}

	/**
	 * Moves the alpha cursor to the current alpha
	 */
	protected void updateAlphaCursor() {
		// Offset
		float y = alphaCheckered.getMeasuredHeight();
		// y = height - alpha*height/255, which puts 255 at the top and 0 at the bottom. With
		// height 255, alpha 204 gives y=51.
		y -= getAlpha() * y / 0xff;
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphaCursor.getLayoutParams();
		layoutParams.leftMargin = (int) (alphaCheckered.getLeft() - Math.floor(alphaCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int) (alphaCheckered.getTop() + y - Math.floor(alphaCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
		alphaCursor.setLayoutParams(layoutParams);
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}
	
	public void show() {
		dialog.show();
	}
	
	/**
	 * A callback interface that will be invoked when the color has been selected or canceled.
	 */
	public interface ColorPickerListener {

		/**
		 * Called when a color has been selected.
		 * 
		 * @param dialog the dialog of this selection event
		 * @param color the selected color
		 */
		void onColorSelected(ColorPickerDialog dialog, int color);

		/**
		 * Called when canceling the dialog.
		 * @param dialog the canceled dialog
		 */
		void onCancel2(ColorPickerDialog dialog);

	}
	
}

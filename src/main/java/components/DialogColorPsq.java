package components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Saturation/value square for one hue: white at top left, the pure hue at top right, black along
 * the bottom.
 */
public class DialogColorPsq extends View {
  //Initially use a hue of 1.0 with full saturation and value
  final float[] hsv = {1, 1, 1};

  // Object used to paint the view.
  Paint paint;
  // Vertical gradient from white to black, combined with the
  // horizontal gradient of the selected hue
  Shader shader;

  public DialogColorPsq(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DialogColorPsq(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The vertical gradient is built only once, on the first draw, from the height measured at
    // that time.
    if (paint == null) {
      paint = new Paint();
      //This linearGradient goes from solid white to solid black
      Shader gradBlackNWhite = new LinearGradient(0.0f, 0.0f, 0.0f, getMeasuredHeight(), 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
      shader = gradBlackNWhite;
    }

    //The hsv array holds the selected color
    int rgb = Color.HSVToColor(hsv);

    //Uses the selected color as the max color in the gradient
    Shader gradWhiteNColor = new LinearGradient(0.0f, 0.0f, getMeasuredWidth(), 0.0f, 0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);
    // MULTIPLY keeps the hue row where the vertical gradient is white and turns it black where
    // that gradient is black.
    ComposeShader cs = new ComposeShader(shader, gradWhiteNColor, PorterDuff.Mode.MULTIPLY);

    paint.setShader(cs);
    canvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), paint);
  }

  /**
   * The hue is in degrees, 0 to 360; invalidate makes onDraw rebuild the hue gradient.
   */
  void setHue(float hue) {
    hsv[0] = hue;
    invalidate();
  }
}

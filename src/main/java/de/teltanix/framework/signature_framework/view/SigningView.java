package de.teltanix.framework.signature_framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Surface to sign on with a finger. Every touch stroke is drawn as a black line on white; the
 * strokes are kept until clear.
 */
public class SigningView extends View {

    private static final float STROKE_WIDTH = 6.0f;

    private Path mPath;

    private Paint mPaint;

    public SigningView(Context context) {
        super(context);
        init();
    }

    public SigningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPath = new Path();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                // A line to the same point, so that a tap leaves a dot.
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched since the last event, so fast strokes stay smooth.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                break;
            default:
                return false;
        }

        invalidate();
        return true;
    }

    /**
     * Erases every stroke.
     */
    public void clear() {
        mPath.reset();
        invalidate();
    }

    /**
     * Draws the view as it is shown, white background included, into a new bitmap of the view's
     * size. The view must be laid out, since a bitmap cannot be zero sized.
     */
    public Bitmap renderingOfView() {
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        draw(canvas);
        return result;
    }
}

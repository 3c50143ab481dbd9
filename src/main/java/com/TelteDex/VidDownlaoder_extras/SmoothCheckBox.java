package com.TelteDex.VidDownlaoder_extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box for the media grids: a tap toggles it, and every change of state is reported to
 * the listener. It draws a tinted ring (its colour from ColorUtils) around a disc that is filled
 * with the tint when checked and white when not; its default size comes from CompatUtils.
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final int DEFAULT_SIZE_DP = 24;
    private static final int TINT = 0xFF3F51B5;
    private final int ringColor = ColorUtils.generateBackColorWithTintColor(TINT).getDefaultColor();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = CompatUtils.dp2px(getContext(), DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(ringColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(checked ? TINT : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.8f, paint);
    }
}

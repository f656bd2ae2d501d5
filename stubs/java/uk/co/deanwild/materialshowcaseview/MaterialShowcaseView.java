// Stand-in for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview), which no
// registry serves here: a dimmed overlay over the activity that leaves the target view clear and
// shows the content text and a dismiss button. With singleUse(id) it is shown once per id, which
// is kept in SharedPreferences.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS = "material_showcase_stand_in";
    private final Activity activity;
    private final Paint dim = new Paint();
    private final TextView contentView;
    private final Button dismissButton;
    private final LinearLayout box;
    private View target;
    private boolean dismissOnTouch;
    private String singleUseId;
    private int delay;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        dim.setColor(Color.argb(0xB0, 0, 0, 0));
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(18);
        dismissButton = new Button(activity);
        dismissButton.setOnClickListener(v -> dismiss());
        box.addView(contentView);
        box.addView(dismissButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private boolean alreadyShown() {
        return singleUseId != null && prefs().getBoolean(singleUseId, false);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showNow() {
        if (activity.isFinishing() || alreadyShown()) return;
        if (singleUseId != null) prefs().edit().putBoolean(singleUseId, true).apply();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // the text goes into the half of the screen the target does not sit in
        int[] t = targetRect();
        ((LayoutParams) box.getLayoutParams()).gravity =
                (t[1] + t[3]) / 2 < getHeight() / 2 ? Gravity.BOTTOM : Gravity.TOP;
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The cut-out is the target's plain bounding rectangle, shown without animation; the library's
     * default highlight is a circle around the target.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int[] t = targetRect();
        canvas.drawRect(0, 0, getWidth(), t[1], dim);
        canvas.drawRect(0, t[3], getWidth(), getHeight(), dim);
        canvas.drawRect(0, t[1], t[0], t[3], dim);
        canvas.drawRect(t[2], t[1], getWidth(), t[3], dim);
    }

    /** left, top, right, bottom of the target in this view's coordinates. */
    private int[] targetRect() {
        int[] me = new int[2];
        int[] it = new int[2];
        getLocationInWindow(me);
        target.getLocationInWindow(it);
        int left = it[0] - me[0];
        int top = it[1] - me[1];
        return new int[]{left, top, left + target.getWidth(), top + target.getHeight()};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) dismiss();
        return true;
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissButton.setText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            view.delay = delayMillis;
            return this;
        }

        /** Adds the overlay to the activity's window after the delay, unless its id was shown before. */
        public MaterialShowcaseView show() {
            new Handler(Looper.getMainLooper()).postDelayed(view::showNow, view.delay);
            return view;
        }
    }
}

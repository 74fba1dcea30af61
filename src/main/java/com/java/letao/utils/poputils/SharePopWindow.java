/*
 * Shows a full-width sheet with friend, circle and cancel buttons and dims the screen while it is
 * open. The constructor inflates the layout and applies the window settings, then wires the
 * buttons. The friend and circle buttons call the OnDialogClickListener given to
 * setOnDialogClickListener, then dismiss. showAsLocation sets the background alpha to 0.5, and the
 * dismiss listener sets it back to 1, so each way of closing restores it.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.java.letao.R;
import com.java.letao.utils.StringUtils;

public class SharePopWindow extends PopupWindow {
    private Context context;
    private View view , friendBtn, circleBtn ,cancelBtn;
    private OnDialogClickListener dialogClickListener;

    public SharePopWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        view = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
        setContentView(view);
        // initWindow attaches a touch listener to view, so view has to be inflated before this
        // call.
        initWindow();
        friendBtn = view.findViewById(R.id.btn_share_friend);
        circleBtn = view.findViewById(R.id.btn_share_circle);
        cancelBtn = view.findViewById(R.id.cancel);


        //设置点击监听
        friendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击好友分享
                if (dialogClickListener != null) {
                    // Reached only when a listener is set; without one, the tap leaves the window
                    // open.
                    dialogClickListener.onFriendClick();
                    dismiss();
                }

            }
        });

        circleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击朋友圈分享
                if (dialogClickListener != null) {
                    dialogClickListener.onCircleClick();
                    dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also dismisses only when a listener has been set.
                if (dialogClickListener != null) {
                    //点击取消
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置popupWindow的一些属性
     */
    private void initWindow() {
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the window or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.take_photo_anim);
        //点击外部关闭dialog
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes on a release above the top of the share_pop view inside the content. For
                // example, with that top at 200 px, a release at y = 150 dismisses and one at y =
                // 250 does not. Returning true consumes every touch on the root view.
                int height = view.findViewById(R.id.share_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        StringUtils.setBackgroundAlpha(1,context);
                        dismiss();
                    }
                }
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                //恢复屏幕的正常亮度
                StringUtils.setBackgroundAlpha(1,context);
                dismiss();
            }
        });
    }

    /**
     * 设置dialog的按钮点击监听
     *
     * @param listener 不同按钮的点击监听
     */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        // Only stored here; the buttons read the field on each tap, so a listener set after
        // showing still takes effect.
        dialogClickListener = listener;
    }

    /**
     * dialog弹出在宿主view的位置
     *
     * @param parent  宿主view
     * @param gravity 重力
     * @param x       x轴方向的偏移
     * @param y       y轴方向的偏移
     */
    public void showAsLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before showing, and the dismiss listener undoes it.
        StringUtils.setBackgroundAlpha(0.5f,context);//设置屏幕透明度
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * 点击按钮的监听接口
     */
    public interface OnDialogClickListener {
        /**
         * Called before the window is dismissed.
         */
        void onFriendClick();//点击好友分享

        void onCircleClick();//点击朋友圈分享

    }
}

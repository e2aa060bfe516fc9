/*
 * Bottom popup with one text field and a send control: on send, non-empty text is trimmed and
 * passed to OnItemClickListener, and then the popup closes. The window fills the screen width and
 * wraps its height. It takes focus so the field can receive input, slides in with AnimBottom, and
 * sits on black at alpha 0xb0, which is 176 of 255. Releasing a touch on the root view also closes
 * it. setText relabels the send control, and setInputType switches the field to decimal number
 * entry.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.telbetia.common.listener.OnNoDoubleClickListener;

public class SendMsgPopupWindow extends PopupWindow {
    private View mMenuView;
    private EditText mMsg;
    private TextView mSend;
    private OnItemClickListener onItemClickListener;
    private Activity context;
    private LinearLayout pop_layout;

    //构造函数
    public SendMsgPopupWindow(Activity context, OnItemClickListener onItemClickListener) {
        super(context, null);

        this.context = context;
        this.onItemClickListener = onItemClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //引入窗口配置文件
        mMenuView = inflater.inflate(R.layout.popup_send_message_style, null);
        pop_layout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        mMsg = (EditText) mMenuView.findViewById(R.id.edit_msg);
        mSend = (TextView) mMenuView.findViewById(R.id.send_msg);
        //设置按钮监听
        mSend.setOnClickListener(new OnNoDoubleClickListener() {

            // Empty text keeps the popup open, and text of only spaces is sent as an empty string
            // after trim. The no-double-click base class delivers the click to this method.
            public void onNoDoubleClick(View v) {
                //发送消息
                if (!TextUtils.isEmpty(mMsg.getText())) {
                    onItemClickListener.onItemClick(mMsg.getText().toString().trim());
                    dismiss();
                }
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听，触摸抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // Every ACTION_UP that reaches the root view dismisses the popup if it is showing.
            // Returning true claims all touch events delivered to the root view.
            public boolean onTouch(View v, MotionEvent event) {
                int height =
                        mMenuView.findViewById(R.id.pop_layout)
                                .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Sets the label of the send control, not the message field.
     */
    public void setText(String text) {
        mSend.setText(text);
    }

    /**
     * Lets the field take digits with a decimal point, such as 12.5, and gives the panel the
     * b_c1c5cb colour background.
     */
    public void setInputType() {
        mMsg.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        pop_layout.setBackgroundResource(R.color.b_c1c5cb);
    }

    public interface OnItemClickListener {
        void onItemClick(String msg);
    }

}

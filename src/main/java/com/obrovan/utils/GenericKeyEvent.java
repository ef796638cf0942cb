/*
 * Key listener linking an EditText to the one before it: a Delete key-down on an empty field
 * (other than the one with id R.id.tx) clears the previous field, focuses it and gives it the
 * shape_verification_code_underline background, consuming the event. Every other key event only
 * sets the previous field's background to shape_verification_code_underline_fo and returns false,
 * so the event continues to the field's own handling.
 */
package com.obrovan.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanex.nat.R;

import kotlin.jvm.internal.Intrinsics;

public final class GenericKeyEvent implements View.OnKeyListener {
    private final EditText currentView;
    private final EditText previousView;

    /**
     * previousView may be null and every use below checks it; only currentView is required
     * non-null.
     */
    public GenericKeyEvent(EditText currentView, EditText previousView) {
        Intrinsics.checkNotNullParameter(currentView, "currentView");
        this.currentView = currentView;
        this.previousView = previousView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        Intrinsics.checkNotNull(event);
// 检查事件是否是按下事件
        boolean actionDown = event.getAction() == KeyEvent.ACTION_DOWN;

// 检查按键是否为删除键
        boolean keyCodeDel = keyCode == KeyEvent.KEYCODE_DEL;

// 检查当前视图的ID是否不同于某个特定的ID
        int viewId = currentView.getId();
        // The field with id R.id.tx is excluded, so Delete on it never moves back even when it is
        // empty.
        boolean idNotEqual = viewId != R.id.tx;

// 检查当前视图的文本是否为空
        CharSequence text = currentView.getText();
        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
        boolean textEmpty = text.length() == 0;
        // Only the key-down of Delete counts, so one press moves back one field; Delete on a
        // non-empty field falls through, returns false and lets the EditText delete its own
        // character.
        if (actionDown && keyCodeDel && idNotEqual && textEmpty) {
            // 将前一个视图的文本设置为 null
            if (previousView != null) {
                previousView.setText(null);
            }
            // 请求焦点到前一个视图
            if (previousView != null) {
                previousView.requestFocus();
            }
            // 设置前一个视图的背景为删除状态的下划线
            if (previousView != null) {
                Intrinsics.checkNotNull(previousView);
                previousView.setBackground(previousView.getContext().getDrawable(R.drawable.shape_verification_code_underline));
            }
            // 消费删除键事件，不再调用其他 View 的 OnKeyListener
            return true;
        } else {
            // 将前一个视图的背景设置为聚焦状态的下划线
            if (previousView != null) {
                Intrinsics.checkNotNull(previousView);
                previousView.setBackground(previousView.getContext().getDrawable(R.drawable.shape_verification_code_underline_fo));
            }
        }
        // 返回 false 以允许其他 View 的 OnKeyListener 被调用
        return false;
    }
}

/*
 * Shows a loading dialog with a single text line. With no text, a Timer alternates the text
 * between two and three trailing dots every second. Each tick is passed through a Handler, so the
 * label changes on that Handler's thread. The timer starts in onCreate, stops in onStop and
 * restarts in onStart after being cleared. changeText(String) can also replace the label directly.
 */
package com.vallanex.tools.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.vallanex.tools.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadDialog extends Dialog {
    private TextView tv;

    private String text= "";

    /**
     * The no-argument Handler uses the constructing thread's looper, so create the dialog on a
     * looper thread.
     */
    private Handler handler = new MyHandler();

    boolean flag = false;

    private Timer timer;

    public LoadDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    public LoadDialog(Context context,String text) {
        super(context, R.style.loadingDialogStyle);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tv = findViewById(R.id.tv);
        // Only the default text animates. A custom text starts no timer.
        if(text.equals("")){
            tv.setText("正在加载中..");
            changeText();
        }else {
            tv.setText(text);
        }
    }

    public void changeText(){
        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                if(flag){
                    message.obj = "正在加载中..";
                    flag=!flag;
                }else{
                    message.obj = "正在加载中...";
                    flag=!flag;
                }
                handler.sendMessage(message);
            }
        };
        // The first tick fires after one second and then repeats every second until cancel is
        // called.
        timer.schedule(task,1000,1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This skips the first show, because onCreate already made a timer, and restarts the
        // animation only after onStop has nulled it.
        if (timer == null && text.equals("")) {
            changeText();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Works only after onCreate, since tv is null until then. While the animation runs, the next
     * tick overwrites this text within about a second.
     */
    public void changeText(String text){
        tv.setText(text);
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                tv.setText(msg.obj.toString());
            }
        }
    }
}

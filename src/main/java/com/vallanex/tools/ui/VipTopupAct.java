/*
 * Lets the user pick one VIP plan and pay for it. initData parses the plan list passed in the
 * intent, and initView builds one radio button per plan, so cards must be filled before initView
 * runs. Each pay button looks up the chosen plan's vipType and hands it to PayHelper together with
 * the handler. The handler gets the outcome on the main thread and only shows a message.
 */
package com.vallanex.tools.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.vallanex.tools.DataParseTools;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.R;
import com.vallanex.tools.R2;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VIP 购买页：显示 vip_card_data 中的套餐，通过支付宝/微信支付，结果只以提示显示（是否开通由服务器决定）
 */
public class VipTopupAct extends BaseActivity {
    /**
     * Plans kept in list order; each button's id is its index plus one, which selectedType relies
     * on.
     */
    private final List<Map<String, Object>> cards = new ArrayList<>();
    @BindView(R2.id.vip_topup_group)
    RadioGroup group;
    @BindView(R2.id.vip_topup_zfb_btn)
    Button mZfbBtn;
    @BindView(R2.id.vip_topup_wechat_btn)
    Button mWechatBtn;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages are told apart by PayHelper's what codes; any other code is ignored.
            if (msg.what == PayHelper.SDK_PAY_FLAG) {
                Map result = (Map) msg.obj;
                // Only a resultStatus of "9000" counts as paid; a null map or any other status
                // shows the not-completed message.
                boolean ok = result != null && "9000".equals(result.get("resultStatus"));
                ToastUtil.showToast(VipTopupAct.this, ok ? "支付成功" : "支付未完成");
            } else if (msg.what == PayHelper.SDK_WECHAT_FLAG) {
                Result result = (Result) msg.obj;
                // Success prompts the user to finish paying in WeChat; a null or failed Result
                // shows that placing the order failed.
                ToastUtil.showToast(VipTopupAct.this, result != null && result.isSuccess() ? "请在微信中完成支付" : "微信支付下单失败");
            }
        }
    };

    @Override
    protected int getContentId() {
        return R.layout.ac_vip_topup;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            // A missing extra makes Gson return null, which the check below skips. Malformed JSON
            // is caught and logged. In both cases cards stays empty, and initView reports that to
            // the user.
            List<Map<String, Object>> list = DataParseTools.gson.fromJson(getIntent().getStringExtra("vip_card_data"),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            if (list != null) {
                cards.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        for (int i = 0; i < cards.size(); i++) {
            Map<String, Object> card = cards.get(i);
            RadioButton rb = new RadioButton(this);
            // The id is the index plus one. With nothing checked the group returns -1, which
            // selectedType turns into index -2 and rejects.
            rb.setId(i + 1);
            // Values come straight from the parsed map, so a JSON number prints as Gson's Double
            // (a price of 30 shows as 30.0) and a missing key prints null.
            rb.setText(card.get("name") + "  ￥" + card.get("price"));
            group.addView(rb);
        }
        if (cards.isEmpty()) {
            ToastUtil.showToast(this, "暂无可开通的VIP");
        } else {
            // Preselects the first plan, so a pay tap works without an explicit choice.
            group.check(1);
        }
    }

    @Override
    public void initListen() {
        // Both pay buttons run the same selection check, and no order is requested when it returns
        // null.
        mZfbBtn.setOnClickListener(v -> {
            String type = selectedType();
            if (type != null) {
                PayHelper.getInstance().reqZfbOrderInfo(this, type, handler);
            }
        });
        mWechatBtn.setOnClickListener(v -> {
            String type = selectedType();
            if (type != null) {
                PayHelper.getInstance().reqWeChatOrderInfo(this, type, handler);
            }
        });
    }

    @Override
    public void processLogic() {

    }

    /** 选中套餐的 vipType，没有选中时返回 null */
    private String selectedType() {
        int i = group.getCheckedRadioButtonId() - 1;
        if (i < 0 || i >= cards.size()) {
            ToastUtil.showToast(this, "请选择VIP套餐");
            return null;
        }
        // String.valueOf gives "null" for a missing vipType, and Double text such as 1.0 for a
        // numeric one.
        return String.valueOf(cards.get(i).get("vipType"));
    }
}

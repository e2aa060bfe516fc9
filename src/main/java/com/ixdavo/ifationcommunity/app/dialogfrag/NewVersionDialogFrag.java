/*
 * Builds an update prompt from an UpdateVersionBean. The constructor inflates dialog_new_version,
 * fills its text from the bean and wraps the view in a title-less BaseDialgFrag, which showDialog
 * displays through the activity's support fragment manager. The update button starts
 * VersionTools.downloadApk, and both buttons close the dialog. If context is not a
 * FragmentActivity, the cast fails inside the try and nothing is shown.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.UpdateVersionBean;
import com.ixdavo.ifationcommunity.util.VersionTools;

public class NewVersionDialogFrag {
	private Button btn_update;
	private Button btn_cancle;
	private TextView tc_connent;
	private Context context;
	private UpdateVersionBean bean;
	private BaseDialgFrag baseDialgFrag;
	private BtnOnclickListener onclickListener = new BtnOnclickListener();

	public NewVersionDialogFrag(Context context, UpdateVersionBean bean) {
		this.context = context;
		this.bean = bean;
		// getContentView runs here, so bean must already be set. Views and listeners are bound
		// once, at construction.
		baseDialgFrag = new BaseDialgFrag(getContentView(), null, "");
	}

	private View getContentView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_version, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		btn_update = (Button) view.findViewById(R.id.btn_update);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		tc_connent = (TextView) view.findViewById(R.id.updata_cont);
		setConnet();
		btn_update.setOnClickListener(onclickListener);
		btn_cancle.setOnClickListener(onclickListener);
	}

	/**
	 * Each ';'-separated segment becomes its own line, so "Fix A;Fix B" becomes "Fix A", newline,
	 * "Fix B", newline. Null or empty content leaves the layout's default text.
	 */
	private void setConnet() {
		if (bean.getContent() != null && !bean.getContent().equals("")) {
			String[] ss = bean.getContent().split(";");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ss.length; i++) {
				sb.append(ss[i]);
				sb.append("\n");
			}
			if (sb.length() > 0) {
				tc_connent.setText(sb.toString());
			}
		}

	}

	public void showDialog() {
		if (baseDialgFrag != null) {
			try {
				baseDialgFrag.show(((FragmentActivity) context).getSupportFragmentManager(), "new version");
			} catch (Exception e) {
				// 此句可能在页面销毁时调用，出现异常
			}
		}
	}

	public void dismiss() {
		baseDialgFrag.dismiss();
	}

	private class BtnOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// There is no break: after starting the download, this case falls through to the
				// cancel case, so the dialog closes either way.
				case R.id.btn_update:
					if (bean != null) VersionTools.downloadApk(context, bean);
				case R.id.btn_cancle:
					baseDialgFrag.dismiss();
					break;
			}
		}
	}
}

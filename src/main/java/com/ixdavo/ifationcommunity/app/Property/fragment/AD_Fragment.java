/*
 * Shows one advertisement image. onCreateView inflates the layout, and once the activity exists
 * initViews loads the image at the given address into iv_ad through the application's shared
 * Volley image loader.
 */
package com.ixdavo.ifationcommunity.app.Property.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.fragment.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AD_Fragment extends BaseFragment {

    private View layout;
    private TextView title;
    private TextView content;

    private ImageView iv_ad;

    private PullToRefreshListView noticeListView;
    private MineNoticeAdapter adapter;

    private String url;
    /**
     * This is the only constructor that sets url; a fragment built with the no-argument
     * constructor keeps a null url.
     */
    public AD_Fragment(String url) {
        super();
        this.url = url;
    }
public AD_Fragment() {
    super();
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.ad_img_frag, container, false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews(){
        iv_ad = (ImageView)layout.findViewById(R.id.iv_ad);
        if(iv_ad!=null){
            // The launcher icon is both the placeholder and the error image. Width and height are
            // read before layout, when they are usually 0, which Volley treats as no size limit.
            UbiApplication.imageLoader.get(url, ImageLoader.getImageListener(iv_ad,
                    R.mipmap.ic_launcher, R.mipmap.ic_launcher),iv_ad.getWidth(),iv_ad.getHeight());
        }
    }


}

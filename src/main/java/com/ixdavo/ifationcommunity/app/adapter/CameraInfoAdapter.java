/*
 * Supplies a CameraInfoHolder for a given row position whenever the DefaultAdapter base class asks
 * for a holder.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;

import com.videogo.openapi.bean.EZCameraInfo;

import java.util.List;

public class CameraInfoAdapter extends DefaultAdapter {

	public CameraInfoAdapter(Context context, List<EZCameraInfo> cameraInfos) {
		super(context, cameraInfos);
	}

	@Override
	DefaultHolader getHolder(int position) {
			return new CameraInfoHolder(context, position);
	}

}

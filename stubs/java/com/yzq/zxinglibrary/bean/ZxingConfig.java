/* Stand-in for yuzhiqiang1993/zxing (com.yzq.zxinglibrary QR scanner, not served by any registry): only the members this app calls; decoding uses zxing core. */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Scanner options, passed to CaptureActivity in the "zxingConfig" extra.
 */
public class ZxingConfig implements Serializable {
    private boolean isPlayBeep = true;
    private boolean isShake = true;
    private boolean isDecodeBarCode = true;
    private int reactColor;
    private int frameLineColor = -1;
    private int scanLineColor;
    private boolean isFullScreenScan = true;

    public void setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
    }

    public boolean isPlayBeep() {
        return isPlayBeep;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public boolean isShake() {
        return isShake;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        isDecodeBarCode = decodeBarCode;
    }

    public boolean isDecodeBarCode() {
        return isDecodeBarCode;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        isFullScreenScan = fullScreenScan;
    }
}

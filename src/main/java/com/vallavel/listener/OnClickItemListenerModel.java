package com.vallavel.listener;

import java.util.List;

/**
 * Click on a scene button; sendList holds the scene's HDL commands, one list per command.
 */
public interface OnClickItemListenerModel {

    void onClickItem(List<List<Integer>> sendList);
}

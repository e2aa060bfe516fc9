/*
 * Click callbacks for device control: lights, curtain, music, TV and DVD pass integer lists (music
 * adds a type and text), while air conditioning has a status query and a raw byte payload.
 */
package com.vallavel.listener;

import java.util.List;

public interface OnItemClickLitener {

    void onItemClickSwitchLight(List<Integer> datas); // 开关灯

    void onItemClickProgressLight(List<Integer> datas, int progress); // 滑动灯

    void onItemClickCurtain(List<Integer> datas); //窗帘模式切换

    void onItemClickMusic(int musicType, List<Integer> datas, String des); //音乐模式切换

    void onItemClickTV(List<Integer> datas); // 电视模式切换

    void onItemClickDVD(List<Integer> datas); //dvd模式切换

    void onItemClickAirStatus();   // 空调状态查询

    void onItemClickAir(byte[] datas);  //空调控温
}

package com.ixdavo.smart.bean.data;

/**
 * Item of SceneListBean. No field of it is read by the app.
 */
public class Scene485Bean {
}

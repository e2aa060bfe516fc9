/* Stand-in for Zhihu Matisse (com.zhihu.matisse image picker, not served by any registry): only the members this app calls. */
package com.zhihu.matisse.engine;

/**
 * Loads images for the picking screen. The stand-in picker shows no images, so it calls nothing
 * here.
 */
public interface ImageEngine {
}

/* Stand-in for Zhihu Matisse (com.zhihu.matisse image picker, not served by any registry): only the members this app calls. */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The ImageEngine backed by Glide.
 */
public class GlideEngine implements ImageEngine {
}

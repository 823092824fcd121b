// Stand-in for BlurView 1.6.x's RenderScriptBlur (served by no registry): the algorithm the app
// hands to setBlurAlgorithm; the stand-in BlurView draws no blur with it.
package eightbitlab.com.blurview

import android.content.Context

class RenderScriptBlur(context: Context) : BlurAlgorithm

// Stand-in for BlurView 1.6.x's BlurAlgorithm (served by no registry); the stand-in BlurView does
// not blur, so it only names the algorithm handed to setBlurAlgorithm.
package eightbitlab.com.blurview

interface BlurAlgorithm

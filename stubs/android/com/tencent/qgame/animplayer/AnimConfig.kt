/* Stand-in for Tencent VAP's AnimConfig (see AnimView): a type only. */
package com.tencent.qgame.animplayer

class AnimConfig

/*
 * Immutable, Java-serializable holder of three constructor values; each custom getter only returns
 * its backing field.
 */
package com.norvarel.seafood.shortvideo.mvp.model

import java.io.Serializable

class HuaWeiChallenge(enable: Int, uri: String, user_enroll: Int) : Serializable {

    val enable: Int = enable
        get() = field
    val uri: String = uri
        get() = field
    val user_enroll: Int = user_enroll
        get() = field
}

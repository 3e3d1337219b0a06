/*
 * A full-screen guide overlay inflates a layout, plays a Lottie animation over a tinted
 * background, and removes itself from its parent when the animation ends, when it is tapped, or
 * when back is pressed. onComplete is told only when the animation ends or is cancelled, not on a
 * tap or a back press. The listener accessors, onClick and onBack first ask the shared
 * sMethodTrampoline; if its result is intercepted and not set to proceed, that result replaces the
 * normal body. Every MethodBeat.i call is paired with MethodBeat.o of the same number on each
 * return path.
 */
package com.norvarel.seafood.shortvideo.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.norvarel.agile.base.ui.BackHandler
import com.norvarel.qukan.patch.MethodTrampoline
import com.norvarel.qukan.patch.TrampolineResult
import com.norvarel.seafood.shortvideo.R
import com.qtt.perfmonitor.trace.core.MethodBeat

class ShortVideoGuideView(context: Context) : FrameLayout(context), View.OnClickListener, BackHandler {

    companion object {
        /**
         * Static and null by default; while it is null, every member runs its normal body.
         */
        @JvmField
        var sMethodTrampoline: MethodTrampoline? = null
    }

    var onComplete: OnCompleteListener? = null
        get() {
            MethodBeat.i(1598)
            val trampoline = sMethodTrampoline
            if (trampoline != null) {
                // The intercepted result must be an OnCompleteListener or null, or the cast
                // throws.
                val patched: TrampolineResult = trampoline.invoke(17, 9270, this, arrayOf<Any?>(), OnCompleteListener::class.java)
                if (patched.intercepted && !patched.proceed) {
                    val listener = patched.result as OnCompleteListener?
                    MethodBeat.o(1598)
                    return listener
                }
            }
            val listener = field
            MethodBeat.o(1598)
            return listener
        }
        set(value) {
            MethodBeat.i(1599)
            val trampoline = sMethodTrampoline
            if (trampoline != null) {
                val patched: TrampolineResult = trampoline.invoke(17, 9271, this, arrayOf<Any?>(value), Void.TYPE)
                if (patched.intercepted && !patched.proceed) {
                    MethodBeat.o(1599)
                    return
                }
            }
            field = value
            MethodBeat.o(1599)
        }

    init {
        MethodBeat.i(1602)
        // Attaching to this makes the inflated views children of the overlay, so removing the
        // overlay takes them away too.
        LayoutInflater.from(context).inflate(R.layout.home_guide,this)

        val lottie = findViewById<LottieAnimationView>(R.id.lottie_layer)
        lottie.setImageAssetsFolder(context.resources.getString(R.string.short_video_guide_img))
        lottie.setAnimation(R.raw.new_person_guide)
        setOnClickListener(this)
        lottie.playAnimation()
        lottie.addAnimatorListener(object :AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                MethodBeat.i(1603)
                // Skipped when the overlay is already detached, for example after a tap removed it
                // before the animation finished.
                parent?.let {
                    (it as ViewGroup).removeView(this@ShortVideoGuideView)
                }
                onComplete?.onComplete()
                MethodBeat.o(1603)
            }

            // Cancel only notifies the listener; the overlay stays attached until a tap or a back
            // press removes it.
            override fun onAnimationCancel(animation: Animator?) {
                MethodBeat.i(1604)
                onComplete?.onComplete()
                MethodBeat.o(1604)
            }
        })
        id = R.id.guide_id
        setBackgroundColor(Color.parseColor("#66000000"))
        MethodBeat.o(1602)
    }

    override fun onClick(v: View?) {
        MethodBeat.i(1600)
        val trampoline = sMethodTrampoline
        if (trampoline != null) {
            val patched: TrampolineResult = trampoline.invoke(1, 9272, this, arrayOf<Any?>(v), Void.TYPE)
            if (patched.intercepted && !patched.proceed) {
                MethodBeat.o(1600)
                return
            }
        }
        // Removing on tap does not call onComplete.
        parent?.let {
            (it as ViewGroup).removeView(this)
        }
        MethodBeat.o(1600)
    }

    override fun onBack(): Boolean {
        MethodBeat.i(1601)
        val trampoline = sMethodTrampoline
        if (trampoline != null) {
            val patched: TrampolineResult = trampoline.invoke(1, 9273, this, arrayOf<Any?>(), Boolean::class.javaPrimitiveType)
            if (patched.intercepted && !patched.proceed) {
                val handled = patched.result as Boolean
                MethodBeat.o(1601)
                return handled
            }
        }
        // Returns true only when the overlay was attached and has now been removed; a detached
        // overlay returns false so the back press passes on.
        parent?.let {
            (it as ViewGroup).removeView(this)
            MethodBeat.o(1601)
            return true
        }
        MethodBeat.o(1601)
        return false
    }

    interface OnCompleteListener {
        fun onComplete()
    }
}

/*
 * Supplies a Compose State<Boolean> built from c_2's instance. It is created up front when c_2.q()
 * is true, and otherwise getLoadState tries again on every call. If i() is not 1, createLoadState
 * registers a callback that later replaces the cached field with a fixed state.
 */
package text.typeface

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.emoji2.text.c_2

class EmojiCompatState : LoadStateSource {

    private var loadState: State<Boolean>? = if (c_2.q()) {
        createLoadState()
    } else {
        null
    }

    override fun getLoadState(): State<Boolean> {
        return loadState ?: run {
            val state = if (c_2.q()) {
                createLoadState().also { loadState = it }
            } else {
                StateFactory.disabledState()
            }
            state
        }
    }

    private fun createLoadState(): State<Boolean> {
        val emojiCompat = c_2.c()
        // 1: already loaded, so the state never changes
        if (emojiCompat.i() == 1) {
            return ImmutableState(true)
        }
        val loadedState = mutableStateOf(false)
        emojiCompat.B(object : c_2.g_2() {
            override fun a(throwable: Throwable?) {
                loadState = StateFactory.disabledState()
            }

            override fun b() {
                loadedState.value = true
                loadState = ImmutableState(true)
            }
        })
        return loadedState
    }
}

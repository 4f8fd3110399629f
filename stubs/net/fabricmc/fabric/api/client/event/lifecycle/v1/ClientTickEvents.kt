// Stand-in for Fabric API's client tick events; the real one comes from the game's mod setup.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.minecraft.class_310

/**
 * Client tick events: the game fires [END_CLIENT_TICK] at the end of each tick.
 */
object ClientTickEvents {
    @JvmField
    val END_CLIENT_TICK = EndTickEvent()

    fun interface EndTick {
        fun onEndTick(client: class_310)
    }

    /**
     * Keeps each registered callback; [invoker] calls every one of them once.
     */
    class EndTickEvent {
        private val callbacks = mutableListOf<EndTick>()

        fun register(callback: EndTick) {
            callbacks += callback
        }

        fun invoker() = EndTick { client -> callbacks.forEach { it.onEndTick(client) } }
    }
}

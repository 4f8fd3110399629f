package com.example.autototem

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import org.slf4j.LoggerFactory

/**
 * AutoTotem Mod - Automatically replaces totems when consumed.
 * Client-side only mod.
 */
class AutoTotemMod : ClientModInitializer {
    companion object {
        const val MOD_ID = "autototem"
        private val LOGGER = LoggerFactory.getLogger("AutoTotem")
    }

    override fun onInitializeClient() {
        LOGGER.info("AutoTotem Mod initialized - Ready to protect you!")

        // Register client tick event
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client ->
            AutoTotemManager.tick(client)
        })
    }
}

// Stand-in for Fabric Loader's interface of a client entrypoint; the real one comes from the game's mod setup.
package net.fabricmc.api

/**
 * A mod's client entrypoint, created and initialized by the loader.
 */
interface ClientModInitializer {
    fun onInitializeClient()
}

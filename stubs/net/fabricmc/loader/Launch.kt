// Stand-in for Fabric Loader and the game's tick loop, for a run here.
package net.fabricmc.loader

import com.google.gson.JsonParser
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.ClientPlayer
import net.minecraft.ItemStack
import net.minecraft.class_1802
import net.minecraft.class_310
import org.slf4j.LoggerFactory

/**
 * The start: loads the client entrypoints, then ticks a client whose off-hand is empty
 * and whose inventory holds a totem in each slot given on the command line.
 */
object Launch {
    private val LOGGER = LoggerFactory.getLogger("Launch")
    private const val MAX_TICKS = 20

    /** Creates and initializes each client entrypoint that fabric.mod.json names, as the loader does. */
    fun initializeClientMods() {
        val modJson = Launch::class.java.getResource("/fabric.mod.json")!!.readText()
        val entrypoints = JsonParser.parseString(modJson).asJsonObject.getAsJsonObject("entrypoints")
        for (name in entrypoints.getAsJsonArray("client")) {
            // Each entry must be a plain class name with a no-argument constructor, whereas Fabric
            // Loader also accepts object entries that name an adapter and a value.
            val mod = Class.forName(name.asString).getDeclaredConstructor().newInstance()
            (mod as ClientModInitializer).onInitializeClient()
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        initializeClientMods()
        val player = ClientPlayer()
        args.forEach { player.method_31548().stacks[it.toInt()] = ItemStack(class_1802.field_8288) }
        val client = class_310(player)

        // Tick until the mod has closed the screen it opened
        var opened = false
        for (tick in 1..MAX_TICKS) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client)
            if (client.field_1755 != null) opened = true else if (opened) break
        }
        LOGGER.info("Off-hand holds: ${player.method_6079()}")
    }
}

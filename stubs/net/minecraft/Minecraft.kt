// Stand-in for the Minecraft client, under the names the mod calls; the real game is the host.
package net.minecraft

import org.slf4j.LoggerFactory

/**
 * The client: its player, open screen and interaction manager.
 */
class class_310(var field_1724: ClientPlayer?) {
    var field_1755: Screen? = null
    var field_1761: InteractionManager? = InteractionManager()

    /** Opens [screen]; null closes the open one. */
    fun method_1507(screen: Screen?) {
        LOGGER.info(if (screen == null) "Screen closed" else "Screen opened: $screen")
        field_1755 = screen
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger("Minecraft")
    }
}

/** A screen shown by the client. */
open class Screen

/** The inventory screen. */
class class_490(val player: ClientPlayer) : Screen() {
    override fun toString() = "inventory"
}

/** The item kinds the mod names. */
object class_1802 {
    val field_8288 = Item("totem_of_undying")
}

/** Click kinds. */
enum class class_1713 { field_7790 }

/** An item kind. */
class Item(private val name: String) {
    override fun toString() = name
}

/** A stack of items; no item is the empty stack. */
class ItemStack(private val item: Item?) {
    fun method_7960() = item == null
    fun method_7909() = item
    override fun toString() = item?.toString() ?: "empty"
}

/** The player's inventory: hotbar 0-8, main 9-35, armour 36-39, off-hand 40. */
class Inventory {
    val stacks = Array(41) { ItemStack(null) }

    fun method_5439() = stacks.size
    fun method_5438(slot: Int) = stacks[slot]
}

/** The player's movement input. */
class Input {
    var field_3907 = 0f
    var field_3905 = 0f
    var field_3910 = false
    var field_3909 = false
    var field_3908 = false
    var field_3906 = false
    var field_3904 = false
    var field_3903 = false
}

/** The player's abilities; [field_7477] is creative mode. */
class Abilities {
    var field_7477 = false
}

/** The player's screen handler: its sync id and the stack on the cursor. */
class ScreenHandler {
    val field_7763 = 0
    var cursor = ItemStack(null)
}

/** The client's player. */
class ClientPlayer {
    var dead = false
    val field_3913 = Input()
    val field_7498 = ScreenHandler()
    private val abilities = Abilities()
    private val inventory = Inventory()

    fun method_29504() = dead
    fun method_31549() = abilities
    fun method_31548() = inventory
    fun method_6079() = inventory.stacks[40]
}

/** Sends the player's clicks. */
class InteractionManager {
    /** A pick-up click on [slotId] of the player's screen handler: swaps the cursor's stack with the slot's. */
    fun method_2906(syncId: Int, slotId: Int, button: Int, action: class_1713, player: ClientPlayer) {
        LOGGER.info("Click on slot $slotId")
        val handler = player.field_7498
        // Only hotbar ids 36-44, main ids 9-35 and the off-hand id 45 are mapped, and any other id
        // throws; in the game's player screen handler, ids 0-8 are the crafting and armour slots.
        val index = when (slotId) {
            in 36..44 -> slotId - 36
            in 9..35 -> slotId
            45 -> 40
            else -> error("slot $slotId is not an inventory slot")
        }
        val stacks = player.method_31548().stacks
        // The swap happens locally whatever the button, action and sync id are, while the game's
        // client sends the click to the server.
        stacks[index] = handler.cursor.also { handler.cursor = stacks[index] }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger("InteractionManager")
    }
}

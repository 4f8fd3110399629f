/*
 * Drives the totem swap of AutoTotemManager: each test builds a class_310 around a ClientPlayer
 * with totems in chosen inventory indices, then calls AutoTotemManager.tick or fires
 * END_CLIENT_TICK for a fixed number of ticks. Assertions read the off-hand at index 40, the
 * source slot, the open screen field_1755 and the cursor stack. The manager is one shared object
 * whose swap state outlives a test, so each test runs after a reset tick with a dead player.
 */
package com.example.autototem

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.loader.Launch
import net.minecraft.ClientPlayer
import net.minecraft.ItemStack
import net.minecraft.class_1802
import net.minecraft.class_310
import net.minecraft.class_490
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/**
 * Tests of the totem replacement job and the rules it rests on.
 */
class AutoTotemManagerTest {
    private val totem = class_1802.field_8288

    // Enough ticks for a whole swap: four actions with at most 3 ticks of wait between them
    private val swapTicks = 20

    /**
     * Only the given indices get a totem and every other slot stays an empty stack, so a call with
     * no arguments gives a player with no totem at all.
     */
    private fun clientWithTotemsIn(vararg slots: Int) = class_310(ClientPlayer().apply {
        slots.forEach { method_31548().stacks[it] = ItemStack(totem) }
    })

    private fun class_310.stackIn(slot: Int) = field_1724!!.method_31548().method_5438(slot)

    @BeforeEach
    fun resetManager() {
        // The manager is an object: a dead player's tick resets what an earlier test left
        AutoTotemManager.tick(class_310(ClientPlayer().apply { dead = true }))
    }

    @Test
    fun `the loaded mod moves an inventory totem into the empty off-hand`() {
        Launch.initializeClientMods()
        val client = clientWithTotemsIn(20)

        // The first tick only opens the inventory screen, as the next assertion checks; the clicks
        // come on later ticks.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client)
        assertTrue(client.field_1755 is class_490)
        repeat(swapTicks) { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client) }

        assertEquals(totem, client.field_1724!!.method_6079().method_7909())
        assertTrue(client.stackIn(20).method_7960())
        assertNull(client.field_1755)
    }

    @Test
    fun `a hotbar totem is clicked at 36-44 and a main one at its own id, then the off-hand`() {
        // Slot 8 is the last of the hotbar, 9 the first of the main inventory
        for (slot in listOf(8, 9)) {
            val client = clientWithTotemsIn(slot)
            // Under method_2906, inventory index 8 is clicked as id 44 (8 + 36) and index 9 as id
            // 9, while the off-hand id 45 lands at index 40.
            repeat(swapTicks) { AutoTotemManager.tick(client) }
            assertEquals(totem, client.stackIn(40).method_7909(), "totem from slot $slot")
            assertTrue(client.stackIn(slot).method_7960(), "slot $slot")
        }
    }

    @Test
    fun `a dead or creative player clicks nothing and the inventory the mod opened is closed`() {
        val modes = listOf<(ClientPlayer) -> Unit>({ it.dead = true }, { it.method_31549().field_7477 = true })
        for (mode in modes) {
            val client = clientWithTotemsIn(20)
            AutoTotemManager.tick(client)
            assertTrue(client.field_1755 is class_490)

            // The mode changes only after the swap has started, so the manager must drop a running
            // swap and not just refuse to begin one.
            mode(client.field_1724!!)
            repeat(swapTicks) { AutoTotemManager.tick(client) }
            assertNull(client.field_1755)
            // The totem still sits in slot 20 and the off-hand is empty, so no click moved
            // anything.
            assertEquals(totem, client.stackIn(20).method_7909())
            assertTrue(client.stackIn(40).method_7960())
        }
    }

    @Test
    fun `no swap starts without a totem, with a screen open or with a totem in the off-hand`() {
        val screenOpen = clientWithTotemsIn(20).apply { field_1755 = class_490(field_1724!!) }
        // No totem anywhere, an inventory screen already shown, and a totem both in slot 20 and in
        // the off-hand.
        for (client in listOf(clientWithTotemsIn(), screenOpen, clientWithTotemsIn(20, 40))) {
            val screen = client.field_1755
            repeat(swapTicks) { AutoTotemManager.tick(client) }
            // assertSame requires that the very screen that was open, or null, is still there.
            assertSame(screen, client.field_1755)
            assertTrue(client.field_1724!!.field_7498.cursor.method_7960())
        }
    }

    @Test
    fun `movement input is released while a swap runs and its movement values on reset`() {
        val client = clientWithTotemsIn(20)
        val input = client.field_1724!!.field_3913.apply {
            field_3907 = 1f
            field_3905 = 1f
            field_3910 = true
            field_3909 = true
            field_3908 = true
            field_3906 = true
            field_3904 = true
            field_3903 = true
        }
        // The first tick starts the swap, the second runs while it does
        repeat(2) { AutoTotemManager.tick(client) }
        with(input) {
            assertEquals(listOf(0f, 0f), listOf(field_3907, field_3905))
            assertEquals(List(6) { false }, listOf(field_3910, field_3909, field_3908, field_3906, field_3904, field_3903))
        }

        repeat(swapTicks) { AutoTotemManager.tick(client) }
        // These are set again only after the swap has ended; the next tick must still zero them,
        // while the flags are not checked a second time.
        input.field_3907 = 1f
        input.field_3905 = 1f
        AutoTotemManager.tick(client)
        assertEquals(listOf(0f, 0f), listOf(input.field_3907, input.field_3905))
    }
}

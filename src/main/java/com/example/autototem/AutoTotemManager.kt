package com.example.autototem

import net.minecraft.class_1713
import net.minecraft.class_1802
import net.minecraft.class_310
import net.minecraft.class_490
import org.slf4j.LoggerFactory
import kotlin.random.Random

/**
 * Manages the auto-totem replacement logic.
 * Features CPS-style delays and smooth simulated player actions.
 */
object AutoTotemManager {
    private val LOGGER = LoggerFactory.getLogger("AutoTotemManager")
    
    // Configuration
    private const val CHECK_INTERVAL = 1 // Check every tick for ultra-fast response
    private const val MIN_ACTION_DELAY = 2 // Minimum ticks between actions (CPS randomization)
    private const val MAX_ACTION_DELAY = 3 // Maximum ticks between actions
    
    // State tracking
    private var ticksSinceLastCheck = 0
    private var isProcessing = false
    private var actionDelay = 0
    private var currentStep = TotemSwapStep.IDLE
    private var selectedTotemSlot = -1
    private var wasInventoryOpen = false
    
    enum class TotemSwapStep {
        IDLE,
        OPEN_INVENTORY,
        PICKUP_TOTEM,
        PLACE_TOTEM,
        CLOSE_INVENTORY
    }
    
    /**
     * Main tick method called every game tick.
     */
    fun tick(client: class_310) {
        val player = client.field_1724 ?: return
        
        // Don't process if player is dead or in creative mode
        if (player.method_29504() || player.method_31549().field_7477) {
            reset(client)
            return
        }
        
        // If currently processing, release any held movement keys
        if (isProcessing) {
            client.field_1724?.field_3913?.apply {
                field_3907 = 0f
                field_3905 = 0f
                field_3910 = false
                field_3909 = false
                field_3908 = false
                field_3906 = false
                field_3904 = false
                field_3903 = false
            }
        }
        
        // Increment check counter
        ticksSinceLastCheck++
        
        // Check at configured interval
        if (ticksSinceLastCheck < CHECK_INTERVAL) {
            return
        }
        
        ticksSinceLastCheck = 0
        
        // Handle action delay countdown (CPS randomization)
        if (actionDelay > 0) {
            actionDelay--
            return
        }
        
        // Check if a totem is needed in the off-hand
        val offHandStack = player.method_6079()
        val needsTotem = offHandStack.method_7960() || offHandStack.method_7909() != class_1802.field_8288
        
        if (!needsTotem) {
            reset(client)
            return
        }
        
        // Start processing if totem was consumed and inventory is closed
        if (!isProcessing && client.field_1755 == null) {
            val totemSlot = findTotemInInventory(client)
            if (totemSlot != -1) {
                // Totem is consumed and we have one in inventory
                isProcessing = true
                selectedTotemSlot = totemSlot
                currentStep = TotemSwapStep.OPEN_INVENTORY
                LOGGER.info("Totem consumed! Starting replacement from slot $totemSlot")
            } else {
                LOGGER.warn("No totem found in inventory!")
            }
        }
        
        if (isProcessing) {
            processSwapStep(client)
        }
    }
    
    /**
     * Processes the current step of totem swapping.
     */
    private fun processSwapStep(client: class_310) {
        val player = client.field_1724 ?: return
        val gameMode = client.field_1761 ?: return
        
        when (currentStep) {
            TotemSwapStep.OPEN_INVENTORY -> {
                // Open the inventory
                client.method_1507(class_490(player))
                wasInventoryOpen = true
                currentStep = TotemSwapStep.PICKUP_TOTEM
                actionDelay = getRandomDelay()
                LOGGER.debug("Step 1: Opened inventory")
            }
            
            TotemSwapStep.PICKUP_TOTEM -> {
                // Pick up the totem; selectedTotemSlot already holds the screen handler slot id
                if (selectedTotemSlot != -1) {
                    gameMode.method_2906(
                        player.field_7498.field_7763,
                        selectedTotemSlot,
                        0, // Left click
                        class_1713.field_7790,
                        player
                    )
                    currentStep = TotemSwapStep.PLACE_TOTEM
                    actionDelay = getRandomDelay()
                    LOGGER.debug("Step 2: Picked up totem from slot $selectedTotemSlot")
                }
            }
            
            TotemSwapStep.PLACE_TOTEM -> {
                // Place totem in offhand (slot 45 in the player screen handler)
                val offHandSlotId = 45
                gameMode.method_2906(
                    player.field_7498.field_7763,
                    offHandSlotId, // Offhand slot
                    0, // Left click
                    class_1713.field_7790,
                    player
                )
                currentStep = TotemSwapStep.CLOSE_INVENTORY
                actionDelay = getRandomDelay()
                LOGGER.debug("Step 3: Placed totem in off-hand")
            }

            
            TotemSwapStep.CLOSE_INVENTORY -> {
                // Close inventory if it was opened by us
                if (wasInventoryOpen) {
                    client.method_1507(null)
                    wasInventoryOpen = false
                }
                LOGGER.info("Step 4: Totem replacement complete! \u2713")
                reset(client)
            }
            
            TotemSwapStep.IDLE -> {
                // Should not reach here
            }
        }
    }
    
    /**
     * Finds a totem in the player's inventory.
     * @return Screen handler slot id of the totem, or -1 if not found
     */
    private fun findTotemInInventory(client: class_310): Int {
        val player = client.field_1724 ?: return -1
        val inventory = player.method_31548()
        
        // Search through inventory (0-40: hotbar 0-8, main inventory 9-35, offhand 40)
        for (i in 0 until inventory.method_5439()) {
            val stack = inventory.method_5438(i)
            if (stack.method_7909() == class_1802.field_8288) {
                // Convert inventory slot to screen handler slot (as if in the player screen handler)
                // PI 0-8 (Hotbar) -> Slots 36-44
                // PI 9-35 (Main) -> Slots 9-35
                val screenSlot = if (i < 9) i + 36 else i
                LOGGER.debug("Found totem in inventory slot $i (screen slot $screenSlot)")
                return screenSlot
            }
        }
        
        return -1
    }
    
    /**
     * Gets a random delay between MIN_ACTION_DELAY and MAX_ACTION_DELAY ticks.
     */
    private fun getRandomDelay(): Int {
        return Random.nextInt(MIN_ACTION_DELAY, MAX_ACTION_DELAY + 1)
    }
    
    /**
     * Resets the state.
     */
    private fun reset(client: class_310) {
        isProcessing = false
        currentStep = TotemSwapStep.IDLE
        selectedTotemSlot = -1
        actionDelay = 0
        
        if (wasInventoryOpen) {
            client.method_1507(null)
            wasInventoryOpen = false
        }
        
        // Release movement input
        client.field_1724?.field_3913?.apply {
            field_3907 = 0f
            field_3905 = 0f
        }
    }
}

/*
 * Charging states, each carrying a numeric id and a readable label.
 */
package com.garlano.teslakotlin.model.enums

enum class ChargingState(val id: Int) {
    STARTING(1) {
        override fun toString(): String = "Starting"
    },
    CHARGING(2) {
        override fun toString(): String = "Charging"
    },
    STOPPED(3) {
        override fun toString(): String = "Stopped"
    },
    /**
     * Declared last but given id 0, so no state's id equals its ordinal.
     */
    DISCONNECTED(0) {
        override fun toString(): String = "Disconnected"
    }
}

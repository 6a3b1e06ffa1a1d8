/*
 * Maps a boolean to the trunk command: true gives "front", false "rear".
 */
package com.garlano.teslakotlin.model.remote.request.command

object ActuateTrunkCommandFactory {

    fun create(isFront : Boolean): ActuateTrunkCommand {
        return if(isFront)
            ActuateTrunkCommand("front")
        else ActuateTrunkCommand("rear")
    }
}

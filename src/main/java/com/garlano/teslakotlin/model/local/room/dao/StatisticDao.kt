package com.garlano.teslakotlin.model.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garlano.teslakotlin.model.local.room.dao.base.BaseDao
import com.garlano.teslakotlin.model.local.room.entities.Statistic
import com.garlano.teslakotlin.model.pojo.RecordedOdometerValues

@Dao
abstract class StatisticDao : BaseDao<Statistic>() {

    @Transaction
    @Query("""
        SELECT MAX(timestamp) as maxTimestamp,
        (SELECT odometer_value FROM statistics s1
            WHERE s1.statistic_id IN
            (SELECT MAX(statistic_id) FROM statistics s2
                WHERE s2.vehicle_id = :vehicleId
                AND s2.timestamp = MAX(s.timestamp))) as maxOdometerValue,
        MIN(timestamp) as minTimestamp,
        (SELECT odometer_value FROM statistics s3
            WHERE s3.statistic_id IN
            (SELECT MAX(statistic_id) FROM statistics s4
                WHERE s4.vehicle_id = :vehicleId
                AND s4.timestamp = MIN(s.timestamp))) as minOdometerValue
        FROM statistics s
        WHERE s.vehicle_id = :vehicleId
    """)
    /**
     * Returns the vehicle's earliest and latest timestamps with the odometer reading at each. When
     * several rows share the same timestamp, the one with the highest statistic_id supplies the
     * reading.
     */
    abstract fun getRecordedOdometerValues(vehicleId: Long): RecordedOdometerValues

    /**
     * Returns the readings in no particular order, or an empty list when the vehicle has none.
     */
    @Transaction
    @Query("SELECT * FROM statistics WHERE vehicle_id = :vehicleId")
    abstract fun getStatisticInfo(vehicleId: Long): List<Statistic>
}

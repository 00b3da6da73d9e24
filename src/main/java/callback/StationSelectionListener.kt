/*
 * Callback through which a station list hands the chosen station to its host.
 */
package callback

import model.Station

interface StationSelectionListener {
    fun onStationSelected(station: Station)
}

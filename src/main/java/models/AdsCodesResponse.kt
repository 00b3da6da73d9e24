/*
 * Body of the ad-codes call: a status string and the codes.
 */
package models

import model.AdsCodes

class AdsCodesResponse(val status: String, val codes: AdsCodes)

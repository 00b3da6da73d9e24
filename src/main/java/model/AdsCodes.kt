package model

/** The ad codes that the ads-codes API answers with. */
class AdsCodes(val pub: String)

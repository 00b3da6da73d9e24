// Stand-in for the Mobile Ads SDK's ad request builder, which is not served here.
package m2

/** Builds an ad request; the number is the request's option, kept as given. */
class f_2(val option: Int)

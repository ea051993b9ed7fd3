// Stand-in for the vendor SDK's listener interface (missing with the SDK core): the Application
// implements it and overrides nothing.
package listeners

interface AppticsListener

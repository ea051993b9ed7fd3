// The tree's R8 name for the licence screen's view model.
package jb

typealias q_2 = app.license.LicenseViewModel

// The tree's R8 names for the licence screen's states: m_2 the loaded list, l the error.
package jb

typealias m_2 = app.license.LoadedState
typealias l = app.license.ErrorState

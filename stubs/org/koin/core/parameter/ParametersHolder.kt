// Stand-in for Koin 3's `org.koin.core.parameter.ParametersHolder`, which Koin 2.0.1 (the version
// this project builds with) names `DefinitionParameters`.
package org.koin.core.parameter

typealias ParametersHolder = DefinitionParameters

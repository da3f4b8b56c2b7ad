package com.github.calranix.output

enum class ResultStatus { SUCCESS, PARTIAL, FAILED }

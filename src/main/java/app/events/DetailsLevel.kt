package app.events

/**
 * How much of the space details screen is shown: nothing yet (Init), the space page (Default), or
 * the full navigation over it, which takes the back and up presses (Full).
 */
sealed class DetailsLevel {
    data object Init : DetailsLevel()
    data object Default : DetailsLevel()
    data object Full : DetailsLevel()
}

/*
 * Groups the slide, Cat and Channel lists that ViewModelHome receives from repository.getHome().
 */
package com.midatra.tv.models

data class Home(
    val slides: List<Slide>,
    val cats: List<Cat>,
    val movies: List<Cat>,
    val trending: List<Channel>,
    val series: List<Cat>,
)

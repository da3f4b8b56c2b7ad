package sequence

import d2.j_2

class RepeatingTextSource(val count: Int = 500) : j_2<String> {
  
  // Cycles through the word list until the requested number of words is reached.
  fun generateText(words: Int): String {
    var wordsUsed = 0
    val size = wordList.size
    // Modulo wraps the index so the list repeats; zero words gives an empty string.
    return generateSequence { wordList[wordsUsed++ % size] }.take(words).joinToString(" ")
  }
  
  override fun u(): Sequence<String> {
    return sequenceOf(generateText(count))
  }
}

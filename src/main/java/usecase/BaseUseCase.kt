package usecase

/** The request and response kinds that use cases written against BaseUseCase declare. */
interface BaseUseCase {
    interface RequestValues : UseCase.RequestValues

    interface ResponseValue : UseCase.ResponseValue
}
